package net.welmevik.swabipolicehelpline;

/**
 * The second screen: it gets the same "latlong" entry as ps and shows it the same way.
 */
public class Main2Activity extends ps {
}
