// Server stand-in: api/common/getCity, api/common/getAppParams, api/activity/getServerList — cities and their areas,
// the app's parameters (forum address), the activities of a city.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

final class ActivityApi {
	private ActivityApi() {
	}

	static void install() {
		Api.on("common/getCity", ActivityApi::getCity);
		Api.on("common/getAppParams", ActivityApi::getAppParams);
		Api.on("activity/getServerList", ActivityApi::getServerList);
	}

	// CityListRequest{} -> every city {cityId, cityName, sortKey, areaList[{areaId, areaName}]}
	static Object getCity(JSONObject req, Store st) {
		return new JSONArray(new ArrayList<>(st.table("cities").values()));
	}

	// BaseRequest -> ParamBean; bbsUrl is the forum page this server serves.
	static Object getAppParams(JSONObject req, Store st) {
		JSONObject p = new JSONObject(true);
		p.put("bbsUrl", st.url(st.seed.getString("forumUrl")));
		return p;
	}

	// ActivityListRequest{cityId} -> the city's activities {id, cityId, title, image, url}; null when it has none.
	static Object getServerList(JSONObject req, Store st) {
		String cityId = Api.str(req, "cityId");
		JSONArray out = new JSONArray();
		for (JSONObject a : st.table("activities").values()) {
			if (!cityId.equals(a.getString("cityId")))
				continue;
			JSONObject row = new JSONObject(true);
			row.put("id", a.getString("id"));
			row.put("cityId", cityId);
			row.put("title", a.getString("title"));
			row.put("image", st.url(a.getString("image")));
			row.put("url", st.url(a.getString("url")));
			out.add(row);
		}
		return out.isEmpty() ? null : out;
	}
}
