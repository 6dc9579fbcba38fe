/*
 * Turns a JSON response string into an ApiResult. The success, code and message fields are copied
 * when present, and each items entry with a point key becomes a Score. Null input gives null. On
 * any JSON error the method returns what was built so far: null if the string is not a JSON
 * object, otherwise a partly filled result.
 */
package com.igaworks.adbrix.parser;

import com.igaworks.model.ApiResult;
import com.igaworks.model.Score;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lorvolin.StringDecoder;

public class ResponseParser {
	public static ApiResult parse(String responseString){
		final String KEY_POINT = StringDecoder.decode(1149);
		final String KEY_SUCCESS = StringDecoder.decode(1152);
		final String KEY_ERROR_CODE = StringDecoder.decode(1151);
		final String KEY_MESSAGE = StringDecoder.decode(1150);
		final String KEY_ITEMS = StringDecoder.decode(1153);

		ApiResult result = null;
		if(responseString != null){
			try{
				JSONObject responseJson = new JSONObject(responseString);
				result = new ApiResult();

				if(responseJson.has(KEY_SUCCESS)){
					result.setSuccess(responseJson.getBoolean(KEY_SUCCESS));
				}

				if(responseJson.has(KEY_ERROR_CODE)){
					result.setCode(responseJson.getInt(KEY_ERROR_CODE));
				}

				if(responseJson.has(KEY_MESSAGE)){
					result.setMessage(responseJson.getString(KEY_MESSAGE));
				}

				// When items is missing or JSON null, setItems is never called.
				if(responseJson.has(KEY_ITEMS) && !responseJson.isNull(KEY_ITEMS)){
					JSONArray items = responseJson.getJSONArray(KEY_ITEMS);
					
					if(items != null){
						List<Score> scoreList = new ArrayList<Score>();
						for(int i = 0; i < items.length(); i++){
							JSONObject scoreJson = items.getJSONObject(i);
							// Entries without the point key are skipped, so the list can be
							// shorter than the array. A non-object entry throws, and the result
							// then has no items.
							if(scoreJson.has(KEY_POINT)){
								Score score = new Score(scoreJson.getInt(KEY_POINT));
								scoreList.add(score);
							}
						}
						result.setItems(scoreList);
					}
				}

				return result;
			}catch(Exception e){
				e.printStackTrace();

				return result;
			}
		}else{
			return null;
		}
	}
}
