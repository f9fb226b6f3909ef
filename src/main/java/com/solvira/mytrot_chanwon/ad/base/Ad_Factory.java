/*
 * Holds one shared static map from ad type to its ad instance, filled by the auto viewer.
 */
package com.solvira.mytrot_chanwon.ad.base;

import com.solvira.mytrot_chanwon.common.Constants;

import java.util.HashMap;

public class Ad_Factory {
    public static HashMap<Constants.enum_ad, Ad_base> _ad_map = new HashMap<Constants.enum_ad, Ad_base>();
}
