package com.ralvolix.sdk.integration.xecure3ds;

import java.util.TreeSet;

/**
 * The 3DS SDK maintains a list of parameters to aid in processing
 * transactions.
 * <p>
 * Configuration parameters are organized into groups.  A group is a tag to provide a
 * context in which a configuration parameter is valid.
 * A parameter is valid for all groups if the parameter group value is null.
 * </p>
 */
class ConfigParameters implements com.ralvolix.sdk.integration.xecure3ds.spec.ConfigParameters {

    /**
     * The list of default/optional parameters.
     */
    private final TreeSet<ConfigParameter> configParameters = new TreeSet<>();

    /**
     * Adds the given parameter value for the given name and group.  If the parameter
     * is valid for all groups, set the group to null.
     *
     * @param group     the group to which this parameter applies.
     * @param name      the name of the parameter to add.
     * @param value     the default/optional value to add.
     */
    @Override
    public synchronized void addParam(String group, String name, String value) throws InvalidInputException {
        // Entries compare by group and name only, ignoring value. TreeSet.add keeps an existing
        // equal entry, so the old one is removed first or the new value would be lost.
        ConfigParameter entry = new ConfigParameter(group, name, value);
        if (entry.name == null) {
            throw new InvalidInputException(new RuntimeException("name may not be null"));
        }
        configParameters.remove(entry);
        configParameters.add(entry);
    }

    /**
     * Attempts to find a matching parameter value.
     *
     * If no parameter matches the target, and the given group is non-null,
     * the search is performed for "all groups".
     *
     * @param group the group to search
     * @param name  the name to search
     * @return the value for the parameter, or "" if it is not set.
     */
    @Override
    public synchronized String getParamValue(String group, String name) throws InvalidInputException {
        // Create a simulated target ConfigParameter object for comparison
        ConfigParameter simulatedTarget = new ConfigParameter(group, name, "");
        if (simulatedTarget.name == null)
            throw new InvalidInputException(new RuntimeException("name may not be null"));
        // ceiling returns the smallest entry not below the target, and a compare of 0 means an
        // exact group and name match. The null group is tried whenever there is no such match.
        // Example: with (null, "a") and ("g", "b") stored, getParamValue("g", "a") finds
        // ("g", "b"), which is not a match, so it returns the all-groups value of "a".
        ConfigParameter possible = configParameters.ceiling(simulatedTarget);
        if (null == possible || possible.compareTo(simulatedTarget) != 0) {
            if (group != null) {
                return getParamValue(null, name);
            }
        } else if (possible.compareTo(simulatedTarget) == 0) {
            return possible.value;
        }

        // A stored value of "" cannot be told apart from an unset parameter.
        return "";
    }

    /**
     * Removes the parameter value for the given group and name.
     * @param group     the group name to match.
     * @param name      the parameter name to match.
     * @return The removed ConfigParameter name, or "" if it was not found to be set.
     */
    @Override
    public synchronized String removeParam(String group, String name) throws InvalidInputException {
        // Create a simulated target ConfigParameter object for comparison
        ConfigParameter simulatedTarget = new ConfigParameter(group, name, "");
        if (simulatedTarget.name == null) {
            throw new InvalidInputException(new RuntimeException("name may not be null"));
        }
        ConfigParameter possible = configParameters.ceiling(simulatedTarget);
        if (possible != null) {
            if (possible.compareTo(simulatedTarget) == 0) {
                configParameters.remove(possible);
                // Returns the name, not the removed value.
                return possible.name;
            }
        }
        return "";
    }

    /**
     * The structure of a configuration parameter.
     */
    private static class ConfigParameter implements Comparable<ConfigParameter> {
        final String group;
        final String name;
        final String value;

        ConfigParameter(String group, String name, String value) {
            this.group = group;
            this.name = name;
            this.value = value;
        }

        /**
         * Null group is always less than non-null group.
         * Otherwise, use natural ordering.
         * precondition: Neither name is null.
         *
         * @param that The ConfigParameter to compare this with.
         */
        @Override
        public int compareTo(ConfigParameter that) {
            // Example: (null, "z") sorts before ("a", "a"), and ("a", "b") sorts before ("a",
            // "c"). A null name throws NullPointerException. addParam and the lookups reject a
            // null name before any comparison.
            int compare = 0;
            if (this.group == null) {
                if (that.group != null)
                    return -1;
            } else {
                if (that.group == null)
                    return 1;
                compare = this.group.compareTo(that.group);
            }
            if (compare == 0)
                compare = this.name.compareTo(that.name);
            return compare;
        }
    }
}
