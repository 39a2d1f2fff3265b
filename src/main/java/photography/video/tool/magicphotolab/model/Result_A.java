package photography.video.tool.magicphotolab.model;

/** A promoted app, as each section of the exit screen lists it. */
public class Result_A {
    private String app_name;
    private String app_icon;
    private String app_link;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_link() {
        return app_link;
    }
}
