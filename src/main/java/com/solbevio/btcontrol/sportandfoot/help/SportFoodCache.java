/*
 * Keeps today's submitted food and sport entries as a JSON map in preferences under
 * cur_sport_food, keyed by a date-time string. getCurrentSportFood reads that map, rebuilds it for
 * the main role from the food and sport databases when it is empty, and clears it when a key is
 * not today. saveList merges new entries through that same read, so stale days are dropped before
 * anything is written.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportFoodCache {
	private static SportFoodCache instance;
	private Context context;
	private PrefsUtil prefs;

	public SportFoodCache(Context context) {
		this.context = context;
		this.prefs = new PrefsUtil(context);
	}

	/**
	 * Creates the instance on first call; later calls ignore their context and keep the first one.
	 */
	public static SportFoodCache getInstance(Context context) {
		if (instance == null) {
			instance = new SportFoodCache(context);
		}
		return instance;
	}

	public Map<String, List<PutBase>> getCurrentSportFood() {
		String json = prefs.getValue("cur_sport_food", "{}");
		Map<String, List<PutBase>> map = (Map<String, List<PutBase>>) JsonMapper.fromJson(json,
				new TypeReference<Map<String, List<PutBase>>>() {
				});

		// With nothing stored, today's entries are loaded from FoodDB and SportDB, food first and
		// then sport, stored under the upload time of the first one, and written back so the next
		// read skips the databases.
		if (map.isEmpty()) {
			RoleInfo ri = Account.getInstance(context).getMainRoleInfo();
			ArrayList<SubmitSportEntity> submitSportEntities = SportDB.getInstance(context).findBydate(ri.getId(), TimeUtil.getCurDate());
			ArrayList<SubmitFoodEntity> submitFoodEntities = FoodDB.getInstance(context).findByDate(ri.getId(), TimeUtil.getCurDate());

			if (!(submitSportEntities.isEmpty() && submitFoodEntities.isEmpty())) {
				List<PutBase> bases = new ArrayList<PutBase>();
				for (SubmitFoodEntity submitFoodEntity : submitFoodEntities) {
					bases.add(submitFoodEntity);
				}
				for (SubmitSportEntity submitSportEntity : submitSportEntities) {
					bases.add(submitSportEntity);
				}

				LogUtil.e("getSportFoodCache", "bases:" + bases);

				if (!bases.isEmpty()) {
					map.put(bases.get(0).getUpload_time(), bases);
					prefs.setValue("cur_sport_food", JsonMapper.toJson(map));
				}
			}
		} else {
			// Any key that is not today wipes both the stored value and the returned map, so
			// callers get either today's entries or an empty map.
			for (Map.Entry<String, List<PutBase>> entry : map.entrySet()) {
				if (!TimeUtil.isToday(entry.getKey())) {
					prefs.setValue("cur_sport_food", "{}");
					map = new HashMap<String, List<PutBase>>();
				}
			}
		}
		return map;
	}

	public void addFoodList(String curDateAndTime, List<SubmitFoodEntity> submitFoodEntities) {
		List<PutBase> bases = new ArrayList<PutBase>();
		for (SubmitFoodEntity submitFoodEntity : submitFoodEntities) {
			bases.add(submitFoodEntity);
		}
		saveList(curDateAndTime, bases);
	}

	public void addSportList(String curDateAndTime, List<SubmitSportEntity> submitSportEntities) {
		List<PutBase> bases = new ArrayList<PutBase>();
		for (SubmitSportEntity submitFoodEntity : submitSportEntities) {
			bases.add(submitFoodEntity);
		}
		saveList(curDateAndTime, bases);
	}

	/**
	 * Only a time that is today is saved; other times are dropped silently. The key written is the
	 * current date and time, not curDateAndTime.
	 */
	public void saveList(String curDateAndTime, List<PutBase> bases) {
		String time = curDateAndTime;
		if (TimeUtil.isToday(time)) {
			time = TimeUtil.getCurDateAndTime();
			Map<String, List<PutBase>> tmp = new HashMap<String, List<PutBase>>();
			tmp.put(time, bases);

			Map<String, List<PutBase>> result = getCurrentSportFood();
			if (result.isEmpty()) {
				prefs.setValue("cur_sport_food", JsonMapper.toJson(tmp));
			} else {
				for (Map.Entry<String, List<PutBase>> entry : result.entrySet()) {
					if (TimeUtil.isToday(entry.getKey())) {
						// New entries go in front of the existing list, so later batches come
						// before earlier ones in the stored list.
						entry.getValue().addAll(0, bases);
						prefs.setValue("cur_sport_food", JsonMapper.toJson(result));
					} else {
						prefs.setValue("cur_sport_food", JsonMapper.toJson(tmp));
					}
				}
			}
		}
	}
}
