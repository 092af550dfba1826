package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's errors (see com.chartboost.sdk.Chartboost, which reaches no server and
 * so reports none).
 */
public class CBError {
	public enum CBImpressionError {
	}
}
