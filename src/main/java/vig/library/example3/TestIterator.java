/*
 * Shows two ways to remove elements from an ArrayList during a loop: through the list itself, and
 * through the iterator. main runs both, each on a new two-element list.
 */
package vig.library.example3;

import java.util.ArrayList;
import java.util.Iterator;

import vig.core.exception.VIGException;

public class TestIterator {
	
	/*
	 * Removing inside a for-each loop; unsafe in general (ConcurrentModificationException)
	 */
	public static void test1(){
		ArrayList<String> list = new  ArrayList<String>();
		list.add("1");
		list.add("2");
		for (String e : list) {
			if ("1".equals(e)) {
				// Removing "1" leaves size 1 with the loop cursor at 1, so hasNext is false and
				// the loop ends before reaching "2".
				list.remove(e) ;
			}
		}
		
		for (int i = 0; i < list.size(); i++) {
			if ("2".equals(list.get(i))) {
				list.remove(i);
				// Stepping i back keeps the index on the element that shifted into the removed
				// slot.
				i--;
			}
		}
	}
	
	/*
	 * Removing through the iterator is safe
	 */
	public static void test2(){
		ArrayList<String> list = new  ArrayList<String>();
		list.add("1");
		list.add("2");
		for (Iterator<String> it = list.iterator(); it.hasNext();) {
			if ("2".equals(it.next())) {
				it.remove();
			}
		}
	}
	
	public static void main(String[] args) throws VIGException,Exception{
		TestIterator.test1();
		TestIterator.test2();
	}
}
