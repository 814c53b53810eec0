package com.evrinix.biz.hrlibrary;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that let the real TabHost and TabSpec run, so the detail screen's TabWidget holds
 * its tab buttons and switches its contents.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
