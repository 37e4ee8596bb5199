// Script of the feedback page, served from assets in place of the network copy.
