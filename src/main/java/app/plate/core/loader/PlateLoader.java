package app.plate.core.loader;

/** An ad loader kept in the PlateRegistry. */
public interface PlateLoader {
}
