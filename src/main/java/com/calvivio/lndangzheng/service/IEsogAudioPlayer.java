/*
 * Control contract a bound client uses to drive the audio play service: it loads a list by column,
 * starts, pauses, seeks and skips items, and reads the current item's title, author, image, path
 * and timing.
 */
package com.calvivio.lndangzheng.service;

public interface IEsogAudioPlayer {
	/**
	 * 获取数据类型
	 * @return 数据类型
	 */
	public int getDataType();
	/**
	 * 获取当前播放条目在列表中的位置
	 * @return 列表中的位置
	 */
	public int getPlayIndex();
	/**
	 * 获取播放内容的总时长
	 * @return 毫秒如果位0，表示当前播放实体还在加载中
	 */
	public int getDuration();
	/**
	 * 获取播放状态
	 * 
	 * @return
	 */
	public boolean toIsPlaying();
	/**
	 * 暂停播放
	 */
	public void toPause();
	/**
	 * 启动播放
	 */
	public void toPlay();
	
	/**
	 * 获取当前播放时长
	 * @return
	 */
	public int getCurrentDurationPos();
	
	/**
	 * 停止播放
	 */
	public void toStop();
	/**
	 * seek
	 */
	public void toSeek(int pos);
	
	public int getBufferingPercent();
	/**
	 * Replaces the play list with the rows for the given data type and column and starts at
	 * playIndex; type, name and res are only stored.
	 */
	public void addPlayList(int dataType, int ColumnId, int playIndex, String type, String name, int res);
	public String getPlayTitle();
	public String getPlayAuthor();
	public void playNext();
	public void playPrev();
	public String getPlayImageUrl();
	public String getDatapath();
	public String columnType();
	public int getResID();
	public String columnname();
	public boolean hasPlayJob();
	int getRes();
}
