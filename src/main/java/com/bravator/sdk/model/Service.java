package com.bravator.sdk.model;

/**
 * 服务项
 * 
 * @see Services
 * 
 */
public class Service {
}
