/*
 * Holds one reward-video ad unit's settings, read from a JSON object by initConfig and exposed
 * through getters. Fields keep their defaults until a successful parse; m_appId and m_otherId are
 * never assigned here, so they stay "".
 */
package com.torreno.adNew.rewardvideo;

import com.torreno.adNew.util.AdLog;
import com.torreno.adNew.util.AdPartnerEnum;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRvItemConfig {
	private final String TAG = "Ad_Rv_Item_Config";
	private AdPartnerEnum m_partner = AdPartnerEnum.AD_PARTNER_NONE;//default value
	private String m_unitId = ""; // default value
	private int m_delayToNextCache = 0; // default value
	private int m_tryCacheTimes = 0; // default value
	private int m_priority = 0; // default value.
	private int m_expireTime = -1; // default value. no expire time
	private String m_appId = "";
	private String m_otherId = "";


	public boolean initConfig(JSONObject jsonObj) {

		try {

			String name = jsonObj.getString("partner");
			AdLog.print(TAG, "The partner name is " + name);
			// Partner names match exactly and case-sensitively. An unknown name sets NONE and
			// returns false before any other field is read.
			switch(name){
			case "Admob" : 		m_partner = AdPartnerEnum.AD_PARTNER_ADMOB; 		break;
			case "Facebook" : 	m_partner = AdPartnerEnum.AD_PARTNER_FACEBOOK; 		break;
			case "Vungle" : 	m_partner = AdPartnerEnum.AD_PARTNER_VUNGLE; 		break;
			case "Applovin" : 	m_partner = AdPartnerEnum.AD_PARTNER_APPLOVIN; 		break;
			case "Chartboost" : m_partner = AdPartnerEnum.AD_PARTNER_CHARTBOOST; 	break;
			case "Ironsource" : m_partner = AdPartnerEnum.AD_PARTNER_IRONSOURCE; 	break;
			case "Adcolony" : 	m_partner = AdPartnerEnum.AD_PARTNER_ADCOLONY; 		break;				
			default : 			m_partner = AdPartnerEnum.AD_PARTNER_NONE; 	return false;				
			}
			
			// These four keys are required. If one is missing, the exception returns false, but
			// fields assigned before it keep their new values.
			m_unitId = jsonObj.getString("unitId");
			m_delayToNextCache = jsonObj.getInt("delayToNextCache");
			m_tryCacheTimes = jsonObj.getInt("tryCacheTimes");
			m_priority = jsonObj.getInt("priority");

			// expireTime is optional. Without it, -1 stays, so
			// {"partner":"Admob","unitId":"u1","delayToNextCache":5,"tryCacheTimes":3,"priority":2}
			// returns true with expireTime -1.
			if(jsonObj.has("expireTime"))
				m_expireTime = jsonObj.getInt("expireTime");
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public AdPartnerEnum getConfigPartner(){
		return m_partner;
	}
	
	public String getUnitId(){
		return m_unitId;
	}

	public int getDelaytoNextCache(){
		return m_delayToNextCache;
	}
	
	public int getTryCacheTimes(){
		return m_tryCacheTimes;
	}

	public int getPriority(){
		return m_priority;
	}

	public String getAppId(){
		return m_appId;
	}
	
	public String getOtherId(){
		return m_otherId;
	}
	
	public int getExpireTime(){
		return m_expireTime;
	}

}
