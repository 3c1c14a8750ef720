package com.calvivio.lndangzheng.service;

import com.olive.component.dao.ComponentContentProvider;

/**
 * 共通构件内部数据提供
 * 
 *
 */
public class FocusWorldProvider extends ComponentContentProvider
{
	

}
