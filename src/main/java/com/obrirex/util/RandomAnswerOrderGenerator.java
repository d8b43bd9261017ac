package com.obrirex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every ordering of 1..number. k and l are fields shared between the step methods, so each
 * step acts on this instance's current sequence.
 */
public class RandomAnswerOrderGenerator {

	ArrayList<Integer> sequence;
	List<ArrayList<Integer>> permutations = new ArrayList();  
	Integer k,l;
	ArrayList<Integer> temp;
	
	public RandomAnswerOrderGenerator(){
		k = 0;
		l = 0;
		temp = new ArrayList();
		
	}
	
	// Collects all permutations of 1..number in lexicographic order.
	public  List<ArrayList<Integer>> getList(Integer number){
				
		this.sequence = new ArrayList();
		// each call starts a new list
		permutations = new ArrayList();
		k = 0;
	
		for( int i =1; i<= number;i++){
			sequence.add(i);
		}
		// The ascending list is the first permutation. For number 0 or less it is empty, and it is
		// the only entry returned.
		permutations.add(sequence);
		
		while( k != -1){
			
			// Work on a fresh copy so that each list already added to permutations keeps its own
			// order.
			ArrayList<Integer> temp_sequence = this.sequence;
			this.sequence = new ArrayList();
			for(Integer i: temp_sequence ){
				this.sequence.add(i);
			}
			find_K();
			
			if (k == -1){
				break;
			}
			
			// For 1 3 2: k=0 and l=2; the swap gives 2 3 1, and reversing after k gives 2 1 3. For
			// number=3 the order is 123, 132, 213, 231, 312, 321.
			find_L();
			swap();
			reverseSequence();
			permutations.add(sequence);
			
		}

		return permutations;
	}
	
	// Largest index k with sequence[k] < sequence[k+1], or -1 if this is the last permutation.
	public void find_K(){
		k = -1;
		
		// A sequence of fewer than two elements never enters the loop, so k stays -1.
		for(int i = sequence.size() - 1; i > 0; --i){
			if(sequence.get(i) > sequence.get(i-1)){
				k = i -1;
				break;				
			}			
		}
	}	
	
	// Largest index l with sequence[l] > sequence[k].
	public void find_L(){
		l = -1;
		// Needs k >= 0. Since sequence[k+1] > sequence[k], l is always found at k+1 or later.
		for(int i = sequence.size() - 1 ; i >= 0; --i){
			if(sequence.get(i) > sequence.get(k)){
				l = i;
				break;
			}
		}
	}
	
	public void swap(){
		int temp = sequence.get(k);
		sequence.set(k,sequence.get(l));
		sequence.set(l,temp);
	}
	
	// Reverses the part of the sequence after index k.
	public void reverseSequence(){
		// After the swap the part after k is descending. Reversing it makes it ascending, the
		// smallest order with the new prefix.
		int index = k+1;
		ArrayList<Integer> temp  = new ArrayList();
		
		for(int i = k + 1; i < this.sequence.size() ; i++){
			temp.add(this.sequence.get(i));
		}
		
		for(int j = temp.size() -1; j >= 0; j--){
			sequence.set(index++,temp.get(j));
		}	
	}	
}
