/*
 * Fetches weather data over HTTP and turns it into WeatherEntity objects or a WeatherListClass of
 * forecast entries. doGet is the shared transport: it returns the response body as one string, or
 * "error" on a non-200 status or any exception. Three fetchers unwrap the callback-wrapped JSON
 * from QQ_URL. The fourth looks up a city code in the bundled citycode.txt asset and parses the
 * response from CWN_URL. The instance field isLoaded is written by all four fetchers. The static
 * helpers read assets and map an image name to a drawable id.
 */
package com.selmeria.idealOA.entity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.selmeria.idealOA.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.selmeria.idealOA.base.HttpHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWeatherInfo {
	public final String QQ_URL="http://sou.qq.com/online/get_weather.php?callback=Weather&city=";

	public final String CWN_URL="http://m.weather.com.cn/data/";// 中国天气网
	public final String PASSWORD="<PASSWORD_PLACEHOLDER>";
	/**
	 * Charset used to percent-encode the city name before it is appended to QQ_URL.
	 */
	public final String ENCODE="utf-8";
	

	private Boolean isLoaded;
	
	
	/**
	 * Lines are joined with no separator, so line breaks in the body are dropped. Callers cannot
	 * tell the literal body "error" apart from a failure.
	 */
	public String doGet(String url) {
		String retu="";
		HttpClient httpclient = new DefaultHttpClient();
		BufferedReader reader = null;
		try {
			HttpGet httpRequest = new HttpGet(HttpHelper.toServer(url));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();

				InputStream instream = null;
				instream = httpEntity.getContent();
				reader = new BufferedReader(
						new InputStreamReader(instream));
				String line = "";
				while ((line = reader.readLine()) != null) {
					retu += line;
				}
				instream.close();
				reader.close();
				return retu;
			} else {
				return "error";
			}
		} catch (Exception exception) {
			return "error";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			// Runs on every path, so each call releases its own client.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 
	 * 更新天气情况 qq天气接口
	 * 
	 * @param city
	 * @return
	 */
	public WeatherEntity UpdateWeatherInfo(String city) {
		// A null city throws NullPointerException here, outside the try. An empty city returns
		// this blank entity rather than null.
		WeatherEntity we = new WeatherEntity();
		if (city.equals("")) {
			this.isLoaded = false;
		} else {
			try {
				Log.i("", "city:" + city);
				city = URLEncoder.encode(city, ENCODE);
				String weatherState = QQ_URL + city;
				Log.i("", "请求天气：" + weatherState);
				String weatherJsonInfo = doGet(weatherState);
				// 去掉回调函数包装，取出JSON数据
				weatherJsonInfo = weatherJsonInfo.substring(weatherJsonInfo.indexOf("(") + 1, weatherJsonInfo.lastIndexOf(")"));
				try {
					JSONObject jsonObject = new JSONObject(weatherJsonInfo);
					// optJSONObject gives null when "future" is missing, so the next line throws
					// NullPointerException, which the generic catch turns into a null result.
					JSONObject retData = jsonObject.optJSONObject("future");
					// 当前城市
					String curCity = retData.optString("name");
					we.setCity(curCity);
					// 状态(晴/多云... of 今天白天)
					String status_info = retData.optString("wea_0");
					we.setStatus1(status_info);
					Log.d("天气天气天气", status_info);
					// 状态
					String status_infotwo = retData.optString("bwea_0_icon");
					// 夜间温度
					String temp1 = retData.optString("tmin_0");
					we.setTemperature2(temp1);
					// 白天温度
					String temp2 = retData.optString("tmax_0");
					we.setTemperature1(temp2);
					we.setImg_adress(status_infotwo);
					isLoaded = true;
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error returns null but leaves isLoaded as it was before the call.
					we = null;
				}
			} catch (UnsupportedEncodingException e) {
				isLoaded = false;
				we = null;
			} catch (Exception e) {
				isLoaded = false;
				we = null;
			}
		}
		return we;
	}
	
	
	
	/**
	 * 
	 * 通过qq天气接口获取天气预报列表
	 * 
	 * @param city
	 * @return
	 */
	public WeatherListClass UpdateWeatherListInfo_SouGo(String city) {
		WeatherListClass weatherlistclass = new WeatherListClass();
		List<WeatherEntity>  weatherEntitylist=new ArrayList<WeatherEntity>();
		// The list is attached up front, so every return path hands back a non-null list, empty on
		// failure.
		weatherlistclass.setWeatherList(weatherEntitylist);
		if (city.equals("")) {
			isLoaded = false;
		} else {
			try {
				Log.i("", "city:" + city);
				city = URLEncoder.encode(city, ENCODE);
				String weatherState = QQ_URL + city;
				Log.i("", "请求天气：" + weatherState);
				String weatherJsonInfo = doGet(weatherState);
				// 去掉回调函数包装，取出JSON数据
				weatherJsonInfo = weatherJsonInfo.substring(weatherJsonInfo.indexOf("(") + 1, weatherJsonInfo.lastIndexOf(")"));

				try {
					JSONObject jsonObject = new JSONObject(weatherJsonInfo);
					// Unlike the single-entity method, a missing "future" throws JSONException
					// here, which is only logged, and the empty list is returned.
					JSONObject future = jsonObject.getJSONObject("future");
					// 天气预报
					JSONArray forecast = future.optJSONArray("forecast");

					// A missing "forecast" array makes forecast null, and the NullPointerException
					// lands in the generic catch with isLoaded set to false.
					for (int i = 0; i < forecast.length(); i++) {
						JSONObject jsytem = forecast.getJSONObject(i);
						WeatherEntity weatherEntity=new WeatherEntity();
						weatherEntity.setStatus1(jsytem.optString("BWEA"));
						weatherEntity.setStatus2(jsytem.optString("EWEA"));
						weatherEntity.setDirection1(jsytem.optString("BWD"));
						weatherEntity.setDirection2(jsytem.optString("EWD"));
						weatherEntity.setPower1(jsytem.optString("BWS"));
						weatherEntity.setPower2(jsytem.optString("EWS"));
						weatherEntity.setTemperature1(jsytem.optString("TMAX"));
						weatherEntity.setTemperature2(jsytem.optString("TMIN"));
						weatherEntity.setDate(jsytem.optString("DATE"));
						weatherEntitylist.add(weatherEntity);
	
					}
					isLoaded = true;
					weatherlistclass.setWeatherList(weatherEntitylist);
					return weatherlistclass;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				isLoaded = false;
			} catch (Exception e) {
				isLoaded = false;
			}
		}
		return weatherlistclass;
	}

	
	/**
	 * 
	 * qq天气接口
	 * 
	 * @param city
	 * @return
	 */
	public WeatherListClass UpdateWeatherListInfo_QQ(String city) {
		WeatherListClass weatherlistclass = new WeatherListClass();
		List<WeatherEntity> weatherEntitylist = new ArrayList<WeatherEntity>();
		weatherlistclass.setWeatherList(weatherEntitylist);
		if (city.equals("")) {
			isLoaded = false;
		} else {
			try {
				Log.i("", "city:" + city);
				city = URLEncoder.encode(city, ENCODE);
				String weatherState = QQ_URL + city;
				Log.i("", "请求天气：" + weatherState);
				String weatherJsonInfo = doGet(weatherState);
				// 去掉回调函数包装，取出JSON数据
				weatherJsonInfo = weatherJsonInfo.substring(weatherJsonInfo.indexOf("(") + 1, weatherJsonInfo.lastIndexOf(")"));

				Log.d("修改后的天气反馈：",weatherJsonInfo+"");
				
				try {
					JSONObject jsonObject = new JSONObject(weatherJsonInfo);
					// The same "future" object supplies both today's summary, from the "_0" keys,
					// and the forecast array read below.
					JSONObject weatherObjtoday = jsonObject.getJSONObject("future");
					WeatherEntity weatherEntity_today=new WeatherEntity();
					//当前天气状态
					weatherEntity_today.setStatus1(weatherObjtoday.optString("wea_0"));
					//当前白天温度
					weatherEntity_today.setTemperature1(weatherObjtoday.optString("tmax_0"));
					//当前夜晚温度
					weatherEntity_today.setTemperature2(weatherObjtoday.optString("tmin_0"));

					weatherEntity_today.setImg_adress(weatherObjtoday.optString("bwea_0_icon"));
					
					// Today is set before the forecast loop, so a failure inside the loop still
					// returns this today entry, alongside a list holding the entries parsed so
					// far.
					weatherlistclass.setWeather_today(weatherEntity_today);
					
					
					JSONObject future1= jsonObject.getJSONObject("future");
					
					JSONArray forecast = future1.optJSONArray("forecast");
					
					for (int i = 0; i < forecast.length(); i++) {
						JSONObject jsytem = forecast.getJSONObject(i);
						WeatherEntity weatherEntity=new WeatherEntity();
						weatherEntity.setStatus1(jsytem.optString("BWEA"));
						weatherEntity.setStatus2(jsytem.optString("EWEA"));
						weatherEntity.setDirection1(jsytem.optString("BWD"));
						weatherEntity.setDirection2(jsytem.optString("EWD"));
						weatherEntity.setPower1(jsytem.optString("BWS"));
						weatherEntity.setPower2(jsytem.optString("EWS"));
						weatherEntity.setTemperature1(jsytem.optString("TMAX"));
						weatherEntity.setTemperature2(jsytem.optString("TMIN"));
						Log.d("夜晚温度",weatherEntity.getTemperature2());
						weatherEntity.setDate(jsytem.optString("DATE"));
						weatherEntitylist.add(weatherEntity);
	
					}
					isLoaded = true;
					weatherlistclass.setWeatherList(weatherEntitylist);
					return weatherlistclass;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				isLoaded = false;
			} catch (Exception e) {
				isLoaded = false;
			}
		}
		return weatherlistclass;
	}

	/**
	 * 
	 * 中国天气网
	 * 
	 * @param city
	 * @return
	 */
	public WeatherListClass UpdateWeatherListInfo_CWN(String city,Activity act) {

		WeatherListClass weatherlistclass = new WeatherListClass();
		List<WeatherEntity>  weatherEntitylist=new ArrayList<WeatherEntity>();
		weatherlistclass.setWeatherList(weatherEntitylist);
		if (city.equals("")) {
			isLoaded = false;
		} else {
			try {
				Log.i("", "city:" + city);
				//城市名如有‘市’后缀，先移除，再查城市编码
				if (city.endsWith("市")) {
					city = city.substring(0, city.length() - 1);
				}
				// When the lookup fails, getCityCode throws StringIndexOutOfBoundsException, which
				// the outer catch handles, returning the empty list.
				String code = getCityCode(city,act);

				String weatherState = CWN_URL + code + ".html";
				Log.i("", "中国天气网：" + weatherState);
				String weatherJsonInfo = doGet(weatherState);
				
				Log.i("得到的天气反馈：", "中国天气网：" + weatherJsonInfo);
				try {
					JSONObject jsonObject = new JSONObject(weatherJsonInfo);
					JSONObject forecastArry = jsonObject.getJSONObject("weatherinfo");
					// temp1~temp6 / weather1~weather6
					
					for (int i=1;i<7;i++) {
						WeatherEntity weahterEntity=new WeatherEntity();
						// "25~18" splits into ["25", "18"]. With no "~", temp[1] throws
						// ArrayIndexOutOfBoundsException, which the inner catch logs, and
						// temperature2 stays unset.
						String temp[]=SplitTemp(forecastArry.getString("temp"+i));
						try {
							weahterEntity.setTemperature1(temp[0]);
							weahterEntity.setTemperature2(temp[1]);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
						weahterEntity.setStatus1(forecastArry.getString("weather"+i)); 	
						weatherEntitylist.add(weahterEntity);
					}
					// Shares the first list element as today rather than making a copy.
					weatherlistclass.setWeather_today(weatherEntitylist.get(0));
					weatherlistclass.setWeatherList(weatherEntitylist);
					return weatherlistclass;

				}catch (JSONException e)
				{
					e.printStackTrace();
				}
			} catch (Exception e) 
			{
				isLoaded = false;
			}
		}
		return weatherlistclass;
	}
	private String[] SplitTemp(String string) 
	{
		return string.split("~");
	}

	/**		
	 * 读取assets中citycode.txt文件的内容		
	 * @param act			用于获取assets的Activity
	 */	
	public  static String readAssetsTxt(Activity act) {
		AssetManager assetManager = act.getAssets();
		InputStream readStream=null;
		try {
			readStream  = assetManager.open("citycode.txt");
		} catch (IOException e) {
			Log.d("tag",e.getMessage());
		}
		// If opening fails, a null stream is passed on, and readTextFile's read then throws
		// NullPointerException to the caller.
		return readTextFile(readStream);
	}
	/**
	 * Copies the stream in 1024-byte chunks and decodes it with the platform default charset. An
	 * IOException is swallowed, and whatever was read so far is returned.
	 */
	public static String  readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputstream.write(buf, 0, len);
			}
			outputstream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return outputstream.toString();
	}
	public static String getCityCode(String cityname,Activity act)
	{
		// The whole asset is reread on every lookup.
		String fdstr = readAssetsTxt(act);
		int endindex = 0;
		if (fdstr.contains(cityname)) {
			endindex = fdstr.indexOf(cityname);
			Log.d("cityname",fdstr.substring(endindex-10,endindex-1));	
		}
		// Returns the nine characters from ten before the first match up to the character just
		// before it. A match at index 50 yields chars 40..48. With no match, endindex stays 0 and
		// substring(-10, -1) throws.
		return fdstr.substring(endindex-10,endindex-1);
	}
	
	
	/**
	 * 
	 * 获取天气图片 qq天气
	 * 
	 */
	public static int getWeatherImage_QQ(Activity context,String imageadress) 
	{
		String imad=imageadress;
		// Fallback id, returned when the name lacks ".png" or the field lookup fails.
		int resource_id = R.drawable.s_a0;
		Field field;
		try {
			if (imad.endsWith(".png")) {
				Class cls = R.drawable.class;
				// Strips ".png", so "abc.png" looks up the static field R.drawable.abc by
				// reflection. A missing field throws NoSuchFieldException, which is caught.
				imad=imad.substring(0, imad.length()-4);
				 field = cls.getField(imad);
			
				resource_id = field.getInt(new R.drawable());
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return resource_id;
	}
	
	/**
	 * 
	 * 获取天气图片，固定返回0
	 * 
	 */
	public static int getWeatherImage(String status1) 
	{
		// Ignores status1.
		return 0;
	}
}
