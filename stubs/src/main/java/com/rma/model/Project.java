// Stand-in for the maker's host class com.rma.model.Project: the project (workspace) the host has
// open, with its workspace folder and time zone. The host or a test sets the current project.
package com.rma.model;

import java.io.File;
import java.util.TimeZone;

public class Project {

	private static Project _currentProject;

	private final String _workspacePath;
	private final TimeZone _timeZone = TimeZone.getDefault();

	public Project(String workspacePath) {
		if (workspacePath == null) {
			throw new IllegalArgumentException("workspace path is null");
		}
		_workspacePath = new File(workspacePath).getAbsolutePath();
	}

	/**
	 * The project the host has open, or null when none is open.
	 */
	public static Project getCurrentProject() {
		return _currentProject;
	}

	public static void setCurrentProject(Project project) {
		_currentProject = project;
	}

	public String getWorkspacePath() {
		return _workspacePath;
	}

	public TimeZone getTimeZone() {
		return _timeZone;
	}
}
