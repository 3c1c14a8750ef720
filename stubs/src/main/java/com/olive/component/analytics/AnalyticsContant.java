// Stand-in for the olive analytics component: the report endpoint.
package com.olive.component.analytics;

public class AnalyticsContant {
	public static String POSTLOG_URL;
}
