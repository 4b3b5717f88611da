/*
 * Holds the two price_mode codes as String constants, for comparing with the codes the services
 * send.
 */
package com.pelvomex.xiaoniuandroid.model;

public class PriceModeInfo {
	/** 货主定价 */
	public static final String owner_price = "1191000";
	/** 物流商竞价 */
	public static final String logistics_provider_price = "1191010";
}
