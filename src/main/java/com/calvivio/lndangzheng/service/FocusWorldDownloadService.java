/*
 * Download service whose onCreate only defers to the inherited DownloadService, adding no
 * behaviour of its own.
 */
package com.calvivio.lndangzheng.service;

import com.olive.component.download.DownloadService;

/**
 * 下载服务
 *
 */
public class FocusWorldDownloadService extends DownloadService
{

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

}
