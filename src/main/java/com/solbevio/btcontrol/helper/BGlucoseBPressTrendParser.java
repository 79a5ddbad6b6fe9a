/*
 * Turns a JSON payload with "bsl" and "bp" sections into daily blood-glucose and blood-pressure
 * trend lists for a role. parserJson splits the payload and passes each section to a helper. Each
 * helper reads a map keyed by a "yyyyMMdd" day, builds one trend object per day from the min/max
 * statistics and a reading count, and stamps it with the role's account id and role id. The two
 * lists are returned in a map under the same "bsl" and "bp" keys.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.listener.TendParserListener;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.trend.BGlucoseTrend;
import com.solbevio.code.model.trend.BPressTrend;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BGlucoseBPressTrendParser implements TendParserListener{

	/**
	 * Shared type for the {"min", "max"} objects, reused for every statistic in both sections.
	 */
	private static TypeReference<HashMap<String, Double>>  typeReference =new TypeReference<HashMap<String, Double>>() {};

	@Override
	public Object parserJson(RoleInfo firstRole, Object value) {
		Map<String,Object> map=new HashMap<String, Object>();
		HashMap<String,Object> m=JsonMapper.fromJson(value,HashMap.class);

		Object bsl=m.get("bsl");
		Object bp=m.get("bp");
		List<BGlucoseTrend> bGlucoseTrends=parseBglucose(firstRole, bsl);
		List<BPressTrend> bPressTrends=parseBpressObj(firstRole, bp);

		map.put("bsl", bGlucoseTrends);
		map.put("bp",bPressTrends);
		return map;
	}

	/**
	 * When the section maps to null the result is an empty list; otherwise the list follows
	 * HashMap iteration order, not day order.
	 */
	private static List<BGlucoseTrend> parseBglucose(RoleInfo firstRole,Object value){
		HashMap<String, HashMap<String,Object>> m=JsonMapper.fromJson(value,
						new TypeReference<HashMap<String, HashMap<String,Object>>>() {
						});

		List<BGlucoseTrend>list = new ArrayList<BGlucoseTrend>();
		if (m != null) {
			Set<Map.Entry<String, HashMap<String, Object>>> entries = m
					.entrySet();

			for (Map.Entry<String, HashMap<String, Object>> entry : entries) {
				String key = entry.getKey();
				HashMap<String, Object> item = m.get(key);
				BGlucoseTrend bglucoseTrend = new BGlucoseTrend();

				// The map key is the day, parsed with the "yyyyMMdd" pattern into the trend's
				// timestamp.
				bglucoseTrend.setDate(TimeUtil.getTimestamp(key, "yyyyMMdd"));

				HashMap<String, Double> md = JsonMapper.fromJson(item.get("bsl"),
						typeReference);
				// HashMap.get returns null for an absent "min" or "max", so that bound is stored
				// as null.
				bglucoseTrend.setMinBsl(md.get("min"));
				bglucoseTrend.setMaxBsl(md.get("max"));

				Object o = item.get("nums");
				// A missing count becomes 0; any other value is parsed through its string form, so
				// 3 becomes 3.0.
				bglucoseTrend.setNums(Double.valueOf(o == null ? "0" : o.toString()));
				bglucoseTrend.setAccount_id(firstRole.getAccount_id());
				bglucoseTrend.setRole_id(firstRole.getId());

				list.add(bglucoseTrend);
			}

		}
		return list;
	}


	/**
	 * Same per-day scheme as parseBglucose, but reads three min/max pairs: systolic "sys",
	 * diastolic "dia" and heart rate "hb".
	 */
	private List<BPressTrend> parseBpressObj(RoleInfo firstRole,Object value) {

		HashMap<String, HashMap<String,Object>> m=JsonMapper.fromJson(value,
				new TypeReference<HashMap<String, HashMap<String,Object>>>() {
				});
		List<BPressTrend>list = new ArrayList<BPressTrend>();
		if (m != null) {

			 Set<Map.Entry<String,HashMap<String,Object>>> entries=m.entrySet();
			Iterator<Map.Entry<String,HashMap<String,Object>>> iterator=entries.iterator();
			while (iterator.hasNext()){
				Map.Entry<String,HashMap<String,Object>> entry=iterator.next();
				String key=entry.getKey();
				HashMap<String,Object> item=m.get(key);
				BPressTrend bpressTrend=new BPressTrend();

				bpressTrend.setDate(TimeUtil.getTimestamp(key, "yyyyMMdd"));

				HashMap<String,Double> sistol=JsonMapper.fromJson(item.get("sys"), typeReference);
 				bpressTrend.setMinSys(sistol.get("min"));
				bpressTrend.setMaxSys(sistol.get("max"));

				HashMap<String,Double> diastole=JsonMapper.fromJson(item.get("dia"), typeReference);
				bpressTrend.setMinDia(diastole.get("min"));
				bpressTrend.setMaxDia(diastole.get("max"));

				HashMap<String,Double> heartbeat=JsonMapper.fromJson(item.get("hb"),typeReference);
				bpressTrend.setMinHb(heartbeat.get("min"));
			    bpressTrend.setMaxHb(heartbeat.get("max"));

				Object o = item.get("nums");
				bpressTrend.setNums(Double.valueOf(o == null ? "0" : o.toString()));
				bpressTrend.setAccount_id(firstRole.getAccount_id());
				bpressTrend.setRole_id(firstRole.getId());
				list.add(bpressTrend);

			}
		}
		return list;
	}

}
