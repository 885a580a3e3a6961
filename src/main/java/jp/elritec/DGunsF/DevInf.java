package jp.elritec.DGunsF;

/**
 * Holds the static platform type, which defaults to GREE, and a screen size that starts at
 * 200x100.
 */
class DevInf {

	static final int PLATFORM_SHADE = 0;
	static final int PLATFORM_GREE = 1;
	static int PLATFORM_TYPE = PLATFORM_GREE;


	static int screen_width;
	static int screen_height;

	static{
		screen_width=200;
		screen_height=100;
	}

}
