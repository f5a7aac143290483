/*
 * Holds one project row for the list; the budget is kept as text.
 */
package com.fenterix.irab.irabaspal.project;

public final class ProjectItem {
    public String id;
    public String title;
    public String location;
    public String budget;
}
