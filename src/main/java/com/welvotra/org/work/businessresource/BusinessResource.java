package com.welvotra.org.work.businessresource;

/**
 * 业务来源
 */
public class BusinessResource {
}
