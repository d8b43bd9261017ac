/*
 * Checks that getList(n) returns every order of 1 to n exactly once, in lexicographic order. It
 * also checks that a second call on the same generator returns only its own orders.
 */
package com.obrirex.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RandomAnswerOrderGeneratorTest {

	@Test
	public void listsEveryOrderOfThreeOptionsOnce() {
		List<ArrayList<Integer>> orders = new RandomAnswerOrderGenerator().getList(3);
		assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(1, 3, 2), Arrays.asList(2, 1, 3),
				Arrays.asList(2, 3, 1), Arrays.asList(3, 1, 2), Arrays.asList(3, 2, 1)), orders);
	}

	@Test
	public void aSecondCallListsOnlyItsOwnOrders() {
		RandomAnswerOrderGenerator generator = new RandomAnswerOrderGenerator();
		generator.getList(2);
		// There are 3! = 6 orders of three options. If the 2 orders from the first call were kept,
		// the size would be 8.
		assertEquals(6, generator.getList(3).size());
	}
}
