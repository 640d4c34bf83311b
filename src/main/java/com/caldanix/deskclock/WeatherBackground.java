/*
 * Key for a weather background image, made of the source package, its url and a daytime flag, with
 * equality by value so it can serve as a hash key.
 */
package com.caldanix.deskclock;

/**
 * Value type: equals and hashCode both use packageName, url and daytime, and null fields are allowed.
 */
class WeatherBackground
{
    String packageName;
    String url;
    boolean daytime;

    public WeatherBackground(String packageName, String url, boolean daytime)
    {
        this.packageName = packageName;
        this.url = url;
        this.daytime = daytime;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (daytime ? 1231 : 1237);
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain WeatherBackground.
        if (getClass() != obj.getClass())
            return false;
        WeatherBackground other = (WeatherBackground) obj;
        if (daytime != other.daytime)
            return false;
        if (packageName == null) {
            if (other.packageName != null)
                return false;
        } else if (!packageName.equals(other.packageName))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Prints all three fields under the label Bg.
        return "Bg [packageName=" + packageName + ", url=" + url + ", daytime=" + daytime
                + "]";
    }
}
