/*
 * Picks an event's active session and builds the query-parameter maps sent with event search
 * requests. Most search maps share a from_date key and paging keys, and the city and category
 * filters are sent as id lists joined with commas by Utils.getArrayAsString. The fixed specs start
 * from today with page sizes of 5 or 3, getBookmark sends only a bookmark flag, and getSearchSpec
 * maps a user-built EventFilter using paging the caller chooses.
 */
package com.velretro.app.Utils;

import com.velretro.app.constants.Constants;
import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.SessionData;
import com.velretro.app.model.UserPref;
import com.velretro.app.model.eventList.EventFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsUtils {

    /**
     * Returns the first active session in list order, or a new SessionData when the list is empty
     * or has no active entry, so a non-null list never yields null.
     */
    public static SessionData getCurrentSession(ArrayList<SessionData> sessons){
        SessionData currentSession = new SessionData();
        for (SessionData s : sessons){
            if (s.isActive()){
                currentSession = s;
                break;
            }
        }
        return currentSession;
    }

    public static Map<String, String> getSearchSpecTopEvent(){
        // from is the current instant with only the hour set to 0; minutes and seconds keep their
        // current values before the Calendar is converted to a MonthDayYear and formatted with
        // DATE_FORMAT_SPEC.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY,0);

        Map<String, String> map = new HashMap<>();
        map.put("from_date", DateTimeFormatter.format(
                Utils.convertToMonthDayYear(from), Constants.DATE_FORMAT_SPEC));
        map.put("page", String.valueOf(1));
        map.put("page_size", String.valueOf(5));
        // Page 1 with 5 results, with order set to popular.
        map.put("order", "popular");

        return map;
    }

    public static Map<String, String> getSearchSpecRecommendation(UserPref userPref){

        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY,0);

        Map<String, String> map = new HashMap<>();
        map.put("from_date", DateTimeFormatter.format(
                Utils.convertToMonthDayYear(from), Constants.DATE_FORMAT_SPEC));
        map.put("page", String.valueOf(1));
        map.put("page_size", String.valueOf(3));

        //add category pref
        List<String> category = new ArrayList<>();
        // A null category list gives an empty id array instead of leaving the key out, so this map
        // always contains category.
        if (userPref.getCategories() != null){
            for (Category data : userPref.getCategories()){
                category.add(data.getId());
            }
        }
        // toArray fills the pre-sized array in place; its return value is assigned back because
        // toArray returns a new array whenever the given one is too small.
        String[] categoryIds = new String[category.size()];
        categoryIds = category.toArray(categoryIds);

        map.put("category", Utils.getArrayAsString(categoryIds, ","));


        return map;
    }

    public static Map<String, String> getSearchSpecYourCity(UserPref userPref){
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY,0);

        Map<String, String> map = new HashMap<>();
        map.put("from_date", DateTimeFormatter.format(
                Utils.convertToMonthDayYear(from), Constants.DATE_FORMAT_SPEC));
        map.put("page", String.valueOf(1));
        map.put("page_size", String.valueOf(3));

        //add city pref
        List<String> city = new ArrayList<>();
        // Same rule as the categories: a null city list still puts a cities key, built from an
        // empty array.
        if (userPref.getCities() != null){
            for (CityData data : userPref.getCities()){
                city.add(data.getId());
            }
        }
        String[] cityIds = new String[city.size()];
        cityIds = city.toArray(cityIds);

        map.put("cities", Utils.getArrayAsString(cityIds, ","));


        return map;
    }

    /**
     * Only is_bookmark is sent; no date or paging keys are included.
     */
    public static Map<String, String> getBookmark(){
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY,0);

        Map<String, String> map = new HashMap<>();
        map.put("is_bookmark", "true");


        return map;
    }

    public static Map<String, String> getSearchSpec(EventFilter eventFilter, int page, int pageSize){
        Map<String, String> map = new HashMap<>();
        // from_date is always put; when the filter's start date is null, format returns null and
        // the key maps to null.
        map.put("from_date", DateTimeFormatter.format(
                eventFilter.getStartDate(), Constants.DATE_FORMAT_SPEC));

        if (eventFilter.getEndDate() != null){
            map.put("to_date", DateTimeFormatter.format(
                    eventFilter.getEndDate(), Constants.DATE_FORMAT_SPEC));
        }

        if (eventFilter.getTitle() != null){
            map.put("title", eventFilter.getTitle());
        }

        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));

        // getLocation and getCategories must return non-null lists; an empty list leaves its key
        // out of the map. For example, cities with ids 4 and 9 send those two ids joined with a
        // comma under cities.
        if (eventFilter.getLocation().size()>0){
            List<String> cities = new ArrayList<>();
            for (CityData city : eventFilter.getLocation()){
                cities.add(city.getId());
            }
            String[] cityIds = new String[cities.size()];
            cityIds = cities.toArray(cityIds);
            map.put("cities", Utils.getArrayAsString(cityIds, ","));
        }

        if (eventFilter.getCategories().size()>0){
            List<String> categories = new ArrayList<>();
            for (Category category : eventFilter.getCategories()){
                categories.add(category.getId());
            }
            String[] categoryIds = new String[categories.size()];
            categoryIds = categories.toArray(categoryIds);

            map.put("category", Utils.getArrayAsString(categoryIds, ","));
        }

        return map;
    }
}
