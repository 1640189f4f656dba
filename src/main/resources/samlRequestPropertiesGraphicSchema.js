{
    "type": "object",
    "properties": {
        "ID": {"type": "string", "title": "Request ID"},
        "Version": {"type": "string", "title": "SAML version"},
        "IssueInstantDateFormat": {"type": "string", "title": "Issue instant date format"},
        "Issuer": {"type": "string", "title": "Application identifier"},
        "AssertionConsumerServiceURL": {"type": "string", "title": "Assertion consumer service URL"},
        "ForceAuthn": {"type": "string", "title": "Force authentication"},
        "IsPassive": {"type": "string", "title": "Passive"}
    }
}
