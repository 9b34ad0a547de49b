package auction;

/**
 * Provides the selected experiment of the ABAuction. All auction activity
 * will take place for the experiment returned.
 */
public interface ExperimentProvider {

    /**
     * Returns the currently selected experiment.
     */
    Experiment getExperiment();

}
