// Stand-in for IronSource's reward Placement.
package com.ironsource.mediationsdk.model;

public class Placement {
}
