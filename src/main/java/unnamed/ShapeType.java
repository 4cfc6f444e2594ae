/*
 * Two shape kinds, LINE and ROUND_RECT, with no extra state.
 */
package unnamed;

public enum ShapeType {
	LINE, ROUND_RECT;
	
	private ShapeType(){
		
	}
}
