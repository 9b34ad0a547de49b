/*
 * Wraps one result string, which getText returns unchanged.
 */
package app.task;

public class AppinitFinishMessage {
	
	String text = null ;

	public AppinitFinishMessage(String ret) {
		text = ret ;
	}
	
	public String getText() {
		return text;
	}
	
}
