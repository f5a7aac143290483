/*
 * Plain holder for one job's id, name, project, size, volume, value and icon resource.
 */
package com.fenterix.irab.irabaspal.project.detail;

import com.fenterix.irab.irabaspal.R;

public final class JobDetail {
    String itemId;
    String jobName;
    String projectId;
    String size;
    private String volume;
    String value;
    int iconRes;

    public JobDetail() {}

    public JobDetail(String id, String pekerjaan, String idproyek, String ukuran, String volume, String nilai) {
        itemId = id;
        jobName = pekerjaan;
        projectId = idproyek;
        size = ukuran;
        this.volume = volume;
        value = nilai;
        // Every item built here gets the same layers icon; the empty constructor leaves iconRes at
        // 0.
        iconRes = R.drawable.ic_layers_black_24dp;
    }
}
