/*
 * Sorts Integer or int arrays in place, in ascending order, by insertion sort.
 */
package tdm.mgmt.util;

public class Arrays {
	
	public static void sort(Integer [] items){
		for (int i=1; i<items.length; i++) {
			Integer item = items[i];
			int j;
			// Each pass shifts larger predecessors one slot right and drops the item into the gap;
			// a null Integer element throws NullPointerException on unboxing.
			for (j = i; j>0 && items[j-1] > item; j--){
				items[j] = items[j-1];
			}			
			items[j] = item;
		}
	}

	public static void sort(int [] items){
		for (int i=1; i<items.length; i++) {
			int item = items[i];
			int j;
			for (j = i; j>0 && items[j-1] > item; j--){
				items[j] = items[j-1];
			}			
			items[j] = item;
		}
	}

}
