/*
 * Routes analytics events through one replaceable listener held in this singleton. logEvent hands
 * the event name and params to whichever listener was set last, and until one is set a no-op
 * listener drops them. Event and Param hold the string constants for event names and map keys.
 */
package com.tnkfactory.ad

import java.util.HashMap

object TnkAdAnalytics {

	/**
	 * Property view of the same private field that setEventListener writes, so either way replaces
	 * the one listener.
	 */
	var tnkAdEVentListener : TnkAdEVentListener
		get() = eventListener
		set(value) { eventListener = value }

	/**
	 * Starts as a no-op so that logEvent can be called safely before any listener is set.
	 */
	private var eventListener : TnkAdEVentListener = object : TnkAdEVentListener{
		override fun onEvent(
			event: String,
			params : HashMap<String, String>
		) = Unit
	}


	interface TnkAdEVentListener{
		fun onEvent(
			event: String,
			params : HashMap<String, String>
		)
	}

	/**
	 * Calls the listener synchronously on the caller's thread and passes the same map reference,
	 * not a copy.
	 */
	fun logEvent(event: String, params : HashMap<String, String>){
		eventListener.onEvent(event,params)
	}

	fun setEventListener(eventListener: TnkAdEVentListener){
		this.eventListener = eventListener
	}

	object Param {
		const val ITEM_ID       = "item_id"
		const val ITEM_NAME     = "item_name"
		const val ITEM_DATA     = "item_data"
		const val ITEM_LOCATION = "item_location"
	}
	object Event {
		const val CLICK_AD   = "tnk_ev_ad_click"
		const val JOIN_AD   = "tnk_ev_ad_join"
		const val CLICK_TODAY_AD   = "tnk_ev_today_ad"
		const val CLICK_EVENT   = "tnk_ev_event_click"
		const val CLICK_BANNER   = "tnk_ev_banner_click"
		const val CLICK_MENU   = "tnk_ev_menu"
		const val SEARCH_CPS   = "tnk_ev_search_cps"
		const val SELECT_CATEGORY   = "tnk_ev_category"
		const val SELECT_FILTER   = "tnk_ev_filter"
		const val DETAIL_VIEW_SHOW   = "detail_view_show"

		const val ACTIVITY_FINISH 	= "activity_finish"
		const val AD_DETAIL_CLOSE 	= "ad_detail_close"

		const val CLICK_JOIN_BUTTON 	 = "tnk_ev_ad_join_click"

		const val CLICK_RECOMMEND_AD  		   	  = "tnk_ev_recommend_ad"
		const val CLICK_RECOMMEND_EVENT 	  = "tnk_ev_recommend_evnet"
		const val CLICK_RECOMMEND_POPUP_AD 	  = "tnk_ev_recommend_popup_item"
	}
}
