/*
 * Holds one encoded configuration string in a public, mutable static field.
 */
package com.evbenia.layout.account;

public class ConfigHolder {
    public static String encodedConfig = "uF5MWE4WKFO0lPwZGJ2ciMUaUjyZ9tNvRKfjUib4BwZnB/JAHMeEGbJocpzwDLvo3Z3Y2qi5GaoWEdRrO3+SPDC9vV2kRRdMw8VHJhGJjMYouYEYMvyTaAQpYxEj+jH";
}
