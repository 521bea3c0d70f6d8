package com.bravator.sdk.model;

/**
 * 人口统计信息
 * 
 * @see ClientProfile
 * @see DynClientProfile
 * 
 */
public class DemographicInfo {
}
