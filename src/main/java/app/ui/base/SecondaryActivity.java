/*
 * Base for toolbar screens whose isReady check always answers true.
 */
package app.ui.base;

public abstract class SecondaryActivity extends ToolbarActivity {
	@Override
	public final boolean isReady() {
		return true;
	}
}
