/*
 * Lists four referral properties, each pairing a tag prefix with a cache key; CanonicalUrl and
 * ClickedBranchLink have empty prefixes.
 */
package com.mellatra.android.account;

public enum ReferralProperty {

  CanonicalUrl("", "branch_canonical_url"),

  ReferralCode("referralCode=", "branch_referral_code"),

  ReferralName("referralName=", "branch_referral_name"),

  ClickedBranchLink("", "branch_clicked_link");

  public static final String BRANCH_PREFS = "branching";

  public final String tagsPrefix;

  public final String cacheKey;

  ReferralProperty(String tagsPrefix, String cacheKey) {
    this.tagsPrefix = tagsPrefix;
    this.cacheKey = cacheKey;
  }
}
