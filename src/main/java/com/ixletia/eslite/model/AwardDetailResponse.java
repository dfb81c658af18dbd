/*
 * Response wrapping the details of one award.
 */
package com.ixletia.eslite.model;

public class AwardDetailResponse extends BackendResponse<AwardDetailResponse.Results> {
    public class Results {
        private GameAwardInfo game_award_info;
    }

    @Override
    public GameAwardInfo getData() {
        // Null when results is absent. When only the award is missing, returns an empty
        // GameAwardInfo, whose getters give id 0 and empty strings.
        return results == null
                ? null
                : results.game_award_info != null
                ? results.game_award_info
                : new GameAwardInfo();
    }
}
