package com.calvivio.lndangzheng;

import android.app.Activity;

import com.calvivio.lndangzheng.ninegrid.app.UINineGridMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Launcher;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheNineGridWithTheServersColumns() throws Exception {
		StandInServer.start();
		Activity main = Launcher.follow(Launcher.launch(), 30000);
		Launcher.run(2000);
		assertEquals(UINineGridMain.class, main.getClass());
		System.out.println(Launcher.visibleTexts(main));
		assertTrue(Launcher.visibleTexts(main).contains("新闻资讯"));
	}
}
