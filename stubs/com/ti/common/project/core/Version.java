/* Replacement for the maker's project core plug-in (not served): a dotted version such as 4.2.1.qualifier. */
package com.ti.common.project.core;

import java.util.Arrays;

public final class Version {
	private final int[] numbers;
	private final String qualifier;

	/** Parses up to three dot-separated numbers and an optional qualifier; throws IllegalArgumentException otherwise. */
	public Version(String text) {
		String[] parts = text.trim().split("\\.", 4); //$NON-NLS-1$
		int count = Math.min(parts.length, 3);
		numbers = new int[3];
		for (int i = 0; i < count; i++)
			numbers[i] = Integer.parseInt(parts[i]);
		qualifier = parts.length > 3 ? parts[3] : ""; //$NON-NLS-1$
	}

	public int getMajor() {
		return numbers[0];
	}

	/** major.minor.micro, with the qualifier when details are shown. */
	public String toDisplayString(boolean showDetails) {
		String text = numbers[0] + "." + numbers[1] + "." + numbers[2]; //$NON-NLS-1$ //$NON-NLS-2$
		return showDetails && !qualifier.isEmpty() ? text + '.' + qualifier : text;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Version && Arrays.equals(numbers, ((Version) o).numbers) && qualifier.equals(((Version) o).qualifier);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(numbers) ^ qualifier.hashCode();
	}

	@Override
	public String toString() {
		return toDisplayString(true);
	}
}
