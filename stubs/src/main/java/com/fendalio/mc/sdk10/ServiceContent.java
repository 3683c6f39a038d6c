/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 */
package com.fendalio.mc.sdk10;

public class ServiceContent {
    private ManagedObjectReference adminService = new ManagedObjectReference("AdminService", "AdminService", null);
    private DomainMoref rootDomain = new DomainMoref("/", "/", "/");
    private AboutInfo about;

    public ServiceContent(AboutInfo about) {
        this.about = about;
    }

    public ManagedObjectReference getAdminService() {
        return adminService;
    }

    public DomainMoref getRootDomain() {
        return rootDomain;
    }

    public AboutInfo getAbout() {
        return about;
    }
}
