/*
 * Checks what Run_Manually.main prints by swapping System.out for an in-memory stream and
 * comparing the captured text.
 */
package com.obrirex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Run_ManuallyTest {

	@Test
	public void mainPrintsThePartAfterTheFirstComma() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Run_Manually.main(new String[0]);
		} finally {
			// Restored in finally so that later tests still print to the real console even when
			// main throws.
			System.setOut(out);
		}
		assertEquals(" Workss World" + System.lineSeparator(), printed.toString());
	}
}
