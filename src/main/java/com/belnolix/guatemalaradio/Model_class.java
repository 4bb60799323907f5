/*
 * Holds one station's six text fields, fixed at construction and read through getters. Imageadpads
 * reads them to bind a home row and to pass stream, info, name, slogan, website and logo to
 * Image_adapter.select.
 */
package com.belnolix.guatemalaradio;

/** One station of the station list, as a row of the ad-aware adapters. */
public class Model_class {
    private final String name, slogan, info, logo, website, stream;

    public Model_class(String name, String slogan, String info, String logo, String website, String stream) {
        this.name = name;
        this.slogan = slogan;
        this.info = info;
        this.logo = logo;
        this.website = website;
        this.stream = stream;
    }

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebsite() {
        return website;
    }

    public String getStream() {
        return stream;
    }
}
