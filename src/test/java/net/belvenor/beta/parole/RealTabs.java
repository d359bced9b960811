/*
 * Registers three shadows that declare no methods of their own: the activity and host shadows keep
 * only what they inherit from Robolectric's activity-group and view-group shadows, and the spec
 * shadow extends nothing.
 */
package net.belvenor.beta.parole;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows hand out a TabHost outside the window, with no
 * tab widget and no tab content. These empty shadows, named in robolectric.properties, take their
 * place so that the real classes run, as on Android.
 */
public class RealTabs {

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
