/*
 * Two shadow classes with no methods of their own stand in for the stock ones. Spec carries its
 * own @Implements because TabSpec is a separate nested class.
 */
package com.zp.pet;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost and TabSpec run in the tests (named in robolectric.properties):
 * Robolectric's stock shadows of them add the tab indicators to the host instead of its TabWidget
 * and never select the first tab, so a tab screen showed no page and its tabs took no clicks.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
