// Stand-in for the platform's version service: the product versions deployed, as set with setVersionInfos.
package kd.bos.portal.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.portal.service.bo.Version;

public class VersionService {

    private static final List<Version> VERSIONS = new CopyOnWriteArrayList<>();

    /** Declares the deployed versions, replacing those declared before. */
    public static void setVersionInfos(List<Version> versions) {
        VERSIONS.clear();
        VERSIONS.addAll(versions);
    }

    public static List<Version> getVersionInfos() {
        return new ArrayList<>(VERSIONS);
    }
}
