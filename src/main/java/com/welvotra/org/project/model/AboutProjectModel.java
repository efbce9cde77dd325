package com.welvotra.org.project.model;

/**
 * A project that a business resource (construction unit, contractor) takes part in.
 */
public class AboutProjectModel {
    public Integer state;
    public String projectName;
    public String userName;
    public String phoneNumber;
    public String avatar;
}
