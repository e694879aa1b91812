package app.plate.core.loader;

/** An ad loader kept in the PlateHelper registry. */
public interface PlateLoader {
}
