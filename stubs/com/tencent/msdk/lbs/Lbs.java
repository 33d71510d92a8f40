// Stand-in for the location service (device position and the nearby-players server): no location
// here, so every request answers through the game's callbacks that locating failed (-5).
package com.tencent.msdk.lbs;

import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.remote.api.RelationRet;

public class Lbs {
	public static final int FLAG_LOCATION_FAIL = -5;
	private static Lbs instance;

	public static synchronized Lbs getInstance() {
		if (instance == null) {
			instance = new Lbs();
		}
		return instance;
	}

	public void getNearbyPlayer() {
		RelationRet ret = new RelationRet();
		ret.flag = FLAG_LOCATION_FAIL;
		ret.desc = "location unavailable";
		WeGameNotifyGame.getInstance().OnLocationNotify(ret);
	}

	public boolean getLocationInfo() {
		LocationRet ret = new LocationRet();
		ret.flag = FLAG_LOCATION_FAIL;
		ret.desc = "location unavailable";
		WeGameNotifyGame.getInstance().OnLocationGotNotify(ret);
		return false;
	}

	public boolean clearLocation() {
		return true;
	}
}
