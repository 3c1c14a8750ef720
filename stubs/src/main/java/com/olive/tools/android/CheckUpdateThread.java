// Stand-in for the olive tools library: the update-check thread type (the app only declares a field of it).
package com.olive.tools.android;

public class CheckUpdateThread extends Thread {
}
