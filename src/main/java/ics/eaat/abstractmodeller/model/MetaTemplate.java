package ics.eaat.abstractmodeller.model;

/**
 * A template: the container of template components.
 */
public class MetaTemplate {
}
