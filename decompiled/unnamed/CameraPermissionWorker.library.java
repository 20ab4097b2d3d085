// These members were moved verbatim from src/main/java/unnamed/CameraPermissionWorker.java
	public CameraPermissionWorker(ConsentHolder consentHolder, boolean showNotification)
	{
		// Kind 1 ties this worker to the consent holder kept in owner; a null holder fails here
		// through requireNonNull.
		kind = 1;
		this.showNotification = showNotification;
		owner = Objects.requireNonNull(consentHolder);
	}


			default ->
			{
				ConsentHolder consentHolder = (ConsentHolder) owner;

				DataCollectionController dataCollectionController = (DataCollectionController) consentHolder.controller;

				// The enabled state before the change is kept for the comparison below.
				boolean previouslyEnabled = dataCollectionController.isEnabled();
				// A null stored default counts as false.
				boolean wasSet = dataCollectionController.defaultDataCollection != null && dataCollectionController.defaultDataCollection;

				// The new default is stored before isEnabled is asked again below.
				dataCollectionController.defaultDataCollection = showNotification;
				// Logs when the new default equals the previous one.
				if (wasSet == showNotification)
				{
					ControllerLogger logger = dataCollectionController.logger;
					DataCollectionController.checkInitialized(logger);
					logger.verbose.logValue(showNotification, "Default data collection state already set to");
				}

				if (dataCollectionController.isEnabled() == previouslyEnabled
						|| dataCollectionController.isEnabled() != (dataCollectionController.defaultDataCollection != null && dataCollectionController.defaultDataCollection))
				{
					ControllerLogger logger = dataCollectionController.logger;
					DataCollectionController.checkInitialized(logger);
					logger.warning.logValues("Default data collection is different than actual status", showNotification, previouslyEnabled);
				}

				// Listeners are told on every run, whether the value changed or not.
				consentHolder.notifyConsentChanged();
			}
